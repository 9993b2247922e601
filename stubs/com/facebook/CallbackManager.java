// Stand-in for the Facebook SDK: no Facebook connection; shares report at once, so no activity result is ever awaited.
package com.facebook;

/**
 * The SDK's CallbackManager is an interface with onActivityResult; this class has no methods.
 */
public class CallbackManager {
    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
