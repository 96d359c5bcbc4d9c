package com.zendatia.mobile.android.binding.generated;

import com.e.a.b.g;

public class ArchViewModel extends android.databinding.a_2 {

    public g params;

    /**
     * The title is handed to params as soon as params is created.
     */
    public ArchViewModel(String title) {
        params = new g();
        params.a(title);
    }
}
