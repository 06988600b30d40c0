package brabelio.fairysnake;

import static org.junit.Assert.*;

import androidx.activity.y_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.M_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackDispatcherTest {
    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    int fallbacks;

    @Test
    public void startedEnabledCallbackTakesTheBackPressElseTheFallback() throws Exception {
        MyKernel kernel = Host.launch();
        Host.stopLoop();
        FragmentManager fragments = kernel.getSupportFragmentManager();
        fragments.beginTransaction().add(new Fragment(), "page").addToBackStack("page").commit();
        fragments.executePendingTransactions();

        y_2 dispatcher = new y_2(() -> fallbacks++);
        dispatcher.e = kernel.getOnBackInvokedDispatcher();
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        M_2 callback = new M_2(0, fragments, true);
        dispatcher.a(owner, callback);
        dispatcher.b();
        assertEquals("not started yet: the fallback", 1, fallbacks);
        assertFalse(dispatcher.f);

        owner.registry.setCurrentState(Lifecycle.State.STARTED);
        assertTrue("registered with the platform", dispatcher.f);
        dispatcher.b();
        assertEquals("the callback popped the page", 0, fragments.getBackStackEntryCount());
        assertEquals(1, fallbacks);

        callback.setEnabled(false);
        assertFalse(dispatcher.f);
        dispatcher.b();
        assertEquals(2, fallbacks);

        callback.setEnabled(true);
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        assertTrue(dispatcher.b.isEmpty());
        assertFalse(dispatcher.f);

        Owner gone = new Owner();
        gone.registry.setCurrentState(Lifecycle.State.DESTROYED);
        dispatcher.a(gone, new M_2(0, fragments, true));
        assertTrue("a destroyed owner adds nothing", dispatcher.b.isEmpty());
    }
}
