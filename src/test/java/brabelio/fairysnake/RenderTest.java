package brabelio.fairysnake;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives a MyRender directly: surface events pass the viewport width and an asset load to the
 * engine, and frames are counted as skipped until a requested state differs from the one the
 * engine holds.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderTest {
    @Test
    public void framesWaitForAStateAndSurfaceEventsReachTheEngine() {
        MyKernel kernel = Host.launch();
        MyRender render = new MyRender();
        render.onSurfaceChanged(null, 320, 200);
        assertEquals(320, EngineProbe.read("viewportW"));
        int loaded = EngineProbe.read("assetsLoaded");
        render.onSurfaceCreated(null, null);
        assertEquals(loaded + 1, EngineProbe.read("assetsLoaded"));

        // With kLastState at -1, each frame adds one to iSkipDraws; requestRender(3) stores 3, and
        // the next frame resets the count to 0.
        MyRender.kLastState.set(-1);
        MyRender.iSkipDraws = 0;
        render.onDrawFrame(null);
        render.onDrawFrame(null);
        assertEquals(2, MyRender.iSkipDraws);

        kernel.requestRender(3);
        assertEquals(3, MyRender.kLastState.get());
        render.onDrawFrame(null);
        assertEquals("a frame whose state differs from the engine's resets the count", 0, MyRender.iSkipDraws);
    }
}
