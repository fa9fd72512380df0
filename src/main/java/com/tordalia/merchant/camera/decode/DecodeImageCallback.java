/*
 * Reports the outcome of an image decode: a Result, or a failure type and reason.
 */
package com.tordalia.merchant.camera.decode;

import com.google.zxing.Result;

public interface DecodeImageCallback {

    void decodeSucceed(Result result);

    void decodeFail(int type, String reason);
}
