/*
 * A FileProvider subclass with no added behaviour, giving the picker its own provider class.
 */
package com.zentaria.lib.ichat.imagepicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
