package com.talbetor.wescene.ui.nearby;

/**
 * Posted on the session bus at logout: the lists that depend on the signed-in user are stale.
 */
public class NearbyRefreshEvent {
}
