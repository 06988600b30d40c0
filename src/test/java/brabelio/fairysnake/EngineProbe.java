package brabelio.fairysnake;

/** Reads what the engine stand-in (stubs/engine/fairy.c) kept from the setters, by name. */
public final class EngineProbe {
    public static native int read(String name);
}
