package org.litepal.a;

import org.litepal.crud.DataSupport;

/**
 * Stand-in for LitePal's obfuscated model base (org.litepal.a.d): beans extend it while other code
 * types them as org.litepal.crud.DataSupport, so it is that class under a second name.
 */
public class d extends DataSupport {
}
