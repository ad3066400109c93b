package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher 3.x: lets a rationale UI go on with a request or drop it.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
