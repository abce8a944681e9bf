package com.dordevan.zoom.single.touch;

import com.dordevan.zoom.DynamicZoomControl;

/**
 * The single-touch editor's control: the same zoom and pan limits as DynamicZoomControl.
 */
public class BasicZoomControl extends DynamicZoomControl {
}
