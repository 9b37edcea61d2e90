package com.fenvitec.tpimageapplibrary.event;

/**
 * Posted when the list's data has changed and the list should redraw.
 */
public class onUpdateRecycleViewEvent {
}
