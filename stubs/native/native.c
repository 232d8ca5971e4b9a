/* stand-in for the app's native engine (libnative.so) behind jni.NativeManager */
#include <jni.h>
