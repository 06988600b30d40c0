/*
 * Shows a text message in one of three ways, chosen by the mode fixed at construction. Because it
 * changes views and shows a toast, run needs to execute on the UI thread.
 */
package app.ui;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import brabelio.fairysnake.MyKernel;

public final class MessageRunnable implements Runnable {
	public final MyKernel kernel;
	public final int mode;
	public final String text;

	public MessageRunnable(final MyKernel parent, final String text, final int mode) {
		this.mode = mode;
		kernel = parent;
		this.text = text;
	}


	@Override
    public void run() {
		// Mode 2 and any unknown mode show a long toast with the text enlarged 1.75 times. Mode 1
		// fills and shows the talk view. Mode 0 only sets the music text.
		switch (mode) {
		default:
		case 2: {
			final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ssb.setSpan(new RelativeSizeSpan(1.75f), 0, text.length(), 0);
			Toast.makeText(kernel.getApplicationContext(), ssb, Toast.LENGTH_LONG).show();
		}
			return;
		case 1:
			final String[] smileys = {"\ud83d\udc68", "\ud83d\ude46", "\ud83d\udc72", "\ud83d\ude4b", "\ud83d\udc6e", "\ud83d\ude4d", "\ud83d\udc73", "\ud83d\ude4e"};
			// Only entry 3 of this array is ever used; the html puts it inside five nested big
			// tags, above the text on a new line.
			final String smiley = smileys[3];
			String s = "<big><big><big><big><big>" + smiley + "</big></big></big></big></big>"
					+ "<br>" + text;
			final Spanned message = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
			kernel.pTextTalk.setText(message);
			kernel.pTextTalk.setVisibility(View.VISIBLE);
			return;
		case 0:
			kernel.pTextMusic.setText(text);
		}
	}
}
