/*
 * Checks how the back-press dispatcher handles lifecycle-bound callbacks. A callback takes a back
 * press only while its owner is started and the callback is enabled, and the platform callback is
 * registered only then. Otherwise the fallback runs. A destroyed owner drops its callbacks and
 * cannot add new ones.
 */
package brabelio.fairysnake;

import static org.junit.Assert.*;

import androidx.activity.BackPressDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.OwnerBackCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackDispatcherTest {
    /**
     * A bare lifecycle owner whose state the test sets by hand through its registry.
     */
    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /**
     * How many times the fallback ran.
     */
    int fallbacks;

    @Test
    public void startedEnabledCallbackTakesTheBackPressElseTheFallback() throws Exception {
        MyKernel kernel = Host.launch();
        Host.stopLoop();
        FragmentManager fragments = kernel.getSupportFragmentManager();
        // A page on the back stack gives the fragment callback something to pop, so its effect is
        // visible.
        fragments.beginTransaction().add(new Fragment(), "page").addToBackStack("page").commit();
        fragments.executePendingTransactions();

        BackPressDispatcher dispatcher = new BackPressDispatcher(() -> fallbacks++);
        dispatcher.invokedDispatcher = kernel.getOnBackInvokedDispatcher();
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        OwnerBackCallback callback = new OwnerBackCallback(0, fragments, true);
        dispatcher.addCallback(owner, callback);
        dispatcher.onBackPressed();
        assertEquals("not started yet: the fallback", 1, fallbacks);
        assertFalse(dispatcher.backInvokedCallbackRegistered);

        owner.registry.setCurrentState(Lifecycle.State.STARTED);
        assertTrue("registered with the platform", dispatcher.backInvokedCallbackRegistered);
        dispatcher.onBackPressed();
        assertEquals("the callback popped the page", 0, fragments.getBackStackEntryCount());
        assertEquals(1, fallbacks);

        // Disabling alone unregisters from the platform and sends the next press to the fallback.
        callback.setEnabled(false);
        assertFalse(dispatcher.backInvokedCallbackRegistered);
        dispatcher.onBackPressed();
        assertEquals(2, fallbacks);

        callback.setEnabled(true);
        // Enabled again first, so the removal below comes from the destroyed state, not from
        // disabling.
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        assertTrue(dispatcher.callbacks.isEmpty());
        assertFalse(dispatcher.backInvokedCallbackRegistered);

        Owner gone = new Owner();
        gone.registry.setCurrentState(Lifecycle.State.DESTROYED);
        dispatcher.addCallback(gone, new OwnerBackCallback(0, fragments, true));
        assertTrue("a destroyed owner adds nothing", dispatcher.callbacks.isEmpty());
    }
}
