/*
 * Drives the window delegate's action-mode and menu-panel code under Robolectric, wiring its
 * fields by hand rather than through a full install. Every test starts from one fixture: a plain
 * activity whose FrameLayout serves as the sub-decor, holding an ActionBarContextView, with the
 * platform back dispatcher attached. Assertions then read the delegate's fields, the views, and
 * the order of callbacks logged in heard.
 */
package app.delegate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.StandaloneActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.graphics.Insets;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DelegateTest {
    AppCompatActivity activity;
    WindowDelegate delegate;
    /**
     * Callback names in the order they fire, so tests can check both which ones ran and their
     * sequence.
     */
    final List<String> heard = new ArrayList<>();

    final ActionMode.Callback callback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return true; }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }

        // Only the destroy hook logs, so heard shows exactly when the mode ended.
        public void onDestroyActionMode(ActionMode mode) { heard.add("destroyed"); }
    };

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout decor = new FrameLayout(activity);
        activity.setContentView(decor);
        delegate = new WindowDelegate(activity.getWindow());
        delegate.subDecor = decor;
        // Marked installed so the delegate uses this FrameLayout as it is; the context view gets
        // FrameLayout params, which carry margins, so the insets test can read back the top margin
        // it is given.
        delegate.subDecorInstalled = true;
        delegate.actionModeView = new ActionBarContextView(activity);
        decor.addView(delegate.actionModeView, new FrameLayout.LayoutParams(100, 40));
        delegate.backDispatcher = OnBackDispatcherHelper.getOnBackInvokedDispatcher(activity);
    }

    @Test
    public void finishedActionModeFadesOutHidesItsViewAndTellsTheHost() {
        delegate.hostCallback = new AppCompatCallback() {
            public void onSupportActionModeStarted(ActionMode mode) { }

            public void onSupportActionModeFinished(ActionMode mode) { heard.add("host"); }

            public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback cb) { return null; }
        };
        ActionModeWrapper wrapper = new ActionModeWrapper(delegate, callback);
        delegate.actionMode = new StandaloneActionMode(activity, delegate.actionModeView, wrapper, false);
        delegate.updateBackCallback();
        // Checked before finishing, so the null after it shows that finishing removed the back
        // callback.
        assertNotNull("a back callback while the mode lasts", delegate.backCallback);

        wrapper.onDestroyActionMode(delegate.actionMode);
        // The order proves the client's destroy hook runs before the host hears of the finish.
        assertEquals(List.of("destroyed", "host"), heard);
        assertNull(delegate.actionMode);
        assertNull(delegate.backCallback);
        // The fade is still running straight after the finish; once the main looper has run a
        // second ahead, the view is GONE and the animator field is cleared.
        assertNotNull(delegate.fadeAnimator);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, delegate.actionModeView.getVisibility());
        assertNull(delegate.fadeAnimator);
    }

    @Test
    public void aBackPressFinishesTheActionMode() {
        delegate.actionMode = new StandaloneActionMode(activity, delegate.actionModeView, new ActionModeWrapper(delegate, callback), false);
        delegate.updateBackCallback();
        // Invoked directly, as the platform would on a back gesture; it must end the mode through
        // the client's destroy hook.
        delegate.backCallback.onBackInvoked();
        assertEquals(List.of("destroyed"), heard);
    }

    @Test
    public void decorListenerClosesTheMenusPanelAndPassesInsetsOn() {
        PanelState panel = new PanelState(0);
        panel.menu = new MenuBuilder(activity);
        panel.isOpen = true;
        delegate.panelStates = new PanelState[] {panel};
        new DecorListener(delegate, 0).onCloseMenu(panel.menu, true);
        assertFalse(panel.isOpen);

        delegate.actionModeView.setVisibility(View.VISIBLE);
        // Worked case: insets of 50 on top and 8 at the bottom, with the context view visible. The
        // view takes 50 as its top margin, the top inset passed on drops to 0, and the bottom 8
        // goes through.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 50, 0, 8)).build();
        WindowInsetsCompat passed = new DecorListener(delegate, 0).onApplyWindowInsets(delegate.subDecor, insets);
        assertEquals("the action mode view takes the top", 50, ((ViewGroup.MarginLayoutParams) delegate.actionModeView.getLayoutParams()).topMargin);
        assertEquals(0, passed.getSystemWindowInsetTop());
        assertEquals(8, passed.getSystemWindowInsetBottom());

        // A mask of 1 sets only bit 0, the feature id the panel was made with; the popup task must
        // flag that panel for a refresh and clear the pending flag.
        delegate.pendingMenuFeatures = 1;
        delegate.menuInvalidationPending = true;
        new PopupRunnable(delegate, 0).run();
        assertTrue(panel.refreshMenuContent);
        assertFalse(delegate.menuInvalidationPending);
    }

    @Test
    public void localeAndNotificationHelpersSetWhatTheySay() {
        Configuration config = new Configuration();
        ConfigurationHelper.setLocales(config, LocaleListCompat.forLanguageTags("de-DE,fr"));
        assertEquals("de-DE,fr", ConfigurationHelper.getLocaleListCompat(config).toLanguageTags());
        Configuration copy = new Configuration();
        ConfigurationHelper.copyLocales(copy, config, copy);
        assertEquals("de-DE,fr", copy.getLocales().toLanguageTags());
        // Copying also sets the single legacy locale from the first tag, de-DE.
        assertEquals(java.util.Locale.GERMANY, copy.locale);

        Notification.Builder builder = NotificationBuilderHelper.createBuilder(activity, "channel");
        NotificationBuilderHelper.setTimeoutAfterZero(NotificationBuilderHelper.setBadgeIconNone(builder));
        Notification notification = builder.build();
        assertEquals("channel", notification.getChannelId());
        assertEquals(Notification.BADGE_ICON_NONE, notification.getBadgeIconType());
        NotificationBuilderHelper.setColorMode(config, Configuration.COLOR_MODE_HDR_YES);
        assertEquals(Configuration.COLOR_MODE_HDR_YES, config.colorMode);
    }
}
