/*
 * An ImageView holding a public LoadImage reference, which is null until some caller assigns it;
 * it adds no drawing or layout behavior.
 */
package com.aldavia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class lazeImageView extends ImageView {
	
	 public LoadImage imageLoadtask = null;
	
    public lazeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public lazeImageView(Context context) {
        super(context);
    }
 
}
