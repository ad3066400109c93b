package com.zentaria.lib.ichat.imagepicker.bean;

import java.io.Serializable;

/**
 * One image of the picker's folder lists (kept in ImageItemCache).
 */
public class ImageItem implements Serializable {
}
