package com.edmodo.cropper.a;

/**
 * Host of the editor's revert buttons: setMosaicRevertEnabled(boolean) enables the mosaic revert,
 * setPaintRevertEnabled(boolean) the paint revert.
 */
public interface RevertHost {
    void setMosaicRevertEnabled(boolean valid);

    void setPaintRevertEnabled(boolean valid);
}
