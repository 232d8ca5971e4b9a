package com.bribebex.cropper;

public final class R {
}
