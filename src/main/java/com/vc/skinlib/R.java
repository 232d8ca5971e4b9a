package com.vc.skinlib;

public final class R {
}
