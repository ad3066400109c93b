package com.evvavio.route;

/**
 * One path entry of a route service answer.
 */
public class SessionInfo {
}
