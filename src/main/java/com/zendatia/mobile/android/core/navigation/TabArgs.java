/*
 * Collects the arguments for opening a tab through a chained builder: a key, optional Bundle
 * extras, a tag, a reuse flag and a back-stack flag.
 */
package com.zendatia.mobile.android.core.navigation;

import android.os.Bundle;
import android.os.Parcelable;

public class TabArgs {
    public String key;
    public Bundle extras;
    public String tag;
    public boolean addToBackStack;
    public boolean reuse;

    public static Builder builder(String key) {
        return new Builder(key);
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and build returns it without copying, so
         * calls made after build still change the returned TabArgs.
         */
        private TabArgs args;

        public Builder(String key) {
            args = new TabArgs();
            args.key = key;
        }

        /**
         * Replaces the whole Bundle, so puts made before this call are lost, while puts after it
         * go into the new bundle.
         */
        public Builder setExtras(Bundle extras) {
            args.extras = extras;
            return this;
        }
        public Builder putInt(String key, int value) {
            if (args.extras == null) {
                args.extras = new Bundle();
            }
            args.extras.putInt(key, value);
            return this;
        }
        public Builder putBoolean(String key, boolean value) {
            if (args.extras == null) {
                args.extras = new Bundle();
            }
            args.extras.putBoolean(key, value);
            return this;
        }
        public Builder putParcelable(String key, Parcelable value) {
            if (args.extras == null) {
                args.extras = new Bundle();
            }
            args.extras.putParcelable(key, value);
            return this;
        }
        public Builder setTag(String tag) {
            // Resets reuse to false, so calling this after setTagAndReuse(tag, true) undoes the
            // reuse.
            return setTagAndReuse(tag, false);
        }

        public Builder setTagAndReuse(String tag, boolean reuse) {
            args.tag = tag;
            args.reuse = reuse;
            return this;
        }

        public Builder setAddToBackStack(boolean addToBackStack) {
            args.addToBackStack = addToBackStack;
            return this;
        }

        public TabArgs build() {
            return args;
        }
    }

    @Override
    public String toString() {
        // The tag and the reuse flag are not part of the text.
        return key+", "+extras+", "+ addToBackStack;
    }
}
