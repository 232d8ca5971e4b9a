package com.edmodo.cropper.a;

/**
 * Host of the editor's revert buttons: a(boolean) enables the mosaic revert, b(boolean) the paint
 * revert.
 */
public interface a {
    void a(boolean valid);

    void b(boolean valid);
}
