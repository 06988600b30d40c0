/*
 * Runnable that shows or hides the kernel's menu panel and, when it is shown, fills it with a
 * title, a label, a background bitmap and item texts. The panel is shown only when items is
 * non-null, imageIndex is non-negative and label is non-null. Otherwise the panel is hidden and
 * nothing else changes. Item texts go into the first children of the grid layout, which must all
 * be TextViews.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import brabelio.fairysnake.MyKernel;
import brabelio.fairysnake.MyScreen;
import brabelio.fairysnake.R;

public final class MenuItemsUpdater implements Runnable {
    public final MyKernel kernel;
    public final String[] items;
    public final int imageIndex;
    public final String label;
    public final String title;

    public MenuItemsUpdater(MyKernel activity, String[] menuItems, int index, String menuLabel, String menuTitle) {
        kernel = activity;
        items = menuItems;
        imageIndex = index;
        label = menuLabel;
        title = menuTitle;
    }

    @Override
    public void run() {
        final int kSplit = 2;
        boolean kEnabled = items != null && imageIndex >= 0 && label != null;
        View menuView = kernel.mPanelMenu;
        if (menuView != null) {
            menuView.setVisibility(kEnabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (kEnabled) {
            TextView textTitle = kernel.findViewById(R.id.titleLabel);
            ImageView wallView = kernel.findViewById(R.id.imageWall);
            TextView textLabel = kernel.findViewById(R.id.textLabel);
            // A null bitmap leaves the previous image in place.
            Bitmap bitmap = MyScreen.loadBitmap(1, imageIndex);
            if (bitmap != null) {
                wallView.setImageBitmap(bitmap);
            }
            textTitle.setText(title);
            textLabel.setText(label);
            GridLayout layout = kernel.findViewById(R.id.gridView);
            Log.i("game_log", "setMenuItems: mItems.length = " + items.length + " kImage = " + imageIndex + " mLabel = " + label);
            // The first half of items fills the later cells of each group of four, and the second
            // half fills the earlier ones. Each step uses two items from each half, so
            // items.length is expected to be a multiple of four.
            int visibleCount = items.length / kSplit;
            // Each step fills four grid cells: two from the second half, two from the first
            for (int i = 0; i < visibleCount; i += 2) {
                // Example with eight items: visibleCount is 4. Step i=0 fills cells 0 to 3 with
                // items 4, 5, 0, 1, and step i=2 fills cells 4 to 7 with items 6, 7, 2, 3.
                TextView textView1 = (TextView) layout.getChildAt(i * 2);
                TextView textView2 = (TextView) layout.getChildAt(i * 2 + 1);
                TextView textView3 = (TextView) layout.getChildAt(i * 2 + 2);
                TextView textView4 = (TextView) layout.getChildAt(i * 2 + 3);
                textView1.setText(items[i + visibleCount]);
                textView2.setText(items[i + visibleCount + 1]);
                textView3.setText(items[i]);
                textView4.setText(items[i + 1]);
            }
        }
    }
}
