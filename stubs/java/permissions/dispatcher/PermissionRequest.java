package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 3.x: lets a rationale UI go on with a request or drop it.
 * a() and b() are the obfuscated names some callers use for proceed() and cancel().
 */
public interface PermissionRequest {

    void proceed();

    void cancel();

    default void a() {
        proceed();
    }

    default void b() {
        cancel();
    }
}
