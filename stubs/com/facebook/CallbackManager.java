// Stand-in for the Facebook SDK: no Facebook connection; shares report at once, so no activity result is ever awaited.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    /** Always false: no result handled here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
