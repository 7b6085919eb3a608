/*
 * Turns a data URL into a Bitmap: it decodes the Base64 payload after the first comma and passes
 * the bytes to an instrumented decodeByteArray wrapper.
 */
package com.sohu.ai.system;

import android.graphics.Bitmap;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DataUrlBitmapDecoder {

    public static Bitmap decodeDataUrl(String dataUrl) {
        // For "data:image/png;base64,<payload>" this yields "<payload>"; input without a comma
        // makes index 1 throw.
        String base64Info = dataUrl.split(",")[1];

        byte[] bfile = Base64.decode(base64Info, Base64.DEFAULT);
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bfile, 0, bfile.length);
    }
}
