// Stand-in for the Facebook SDK: no Facebook connection; holds the result type of a share.
package com.facebook.share;

public interface Sharer {
    /**
     * Empty here; the SDK's Result carries a post id.
     */
    class Result {
    }
}
