package app.ui;

import android.view.View;
import android.widget.CheckBox;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;

public final class ToggleMessageListener implements View.OnClickListener {
    public final int mode;
    public final CheckBox check;
    public final MyKernel kernel;

    public ToggleMessageListener(CheckBox checkBox, MyKernel activity, int type) {
        mode = type;
        check = checkBox;
        kernel = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 sets the icon messages option and any other mode the verbose messages option. Each
        // shows the mapped string for the new state: 807/808 or 809/810 for on/off.
        if (mode == 0) {
            GameFlags.iconMessage = check.isChecked();
            int kRes = GameFlags.iconMessage ? 807 : 808;
            String text = MyScreen.GetMappedString(kRes);
            kernel.showMessage(1, text);
        } else {
            GameFlags.verboseMessages = check.isChecked();
            int kRes = GameFlags.verboseMessages ? 809 : 810;
            String text = MyScreen.GetMappedString(kRes);
            kernel.showMessage(1, text);
        }
    }
}
