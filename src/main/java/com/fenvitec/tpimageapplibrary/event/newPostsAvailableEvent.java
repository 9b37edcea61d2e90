package com.fenvitec.tpimageapplibrary.event;

/**
 * Posted when the feed's total has grown since it was last read.
 */
public class newPostsAvailableEvent {
}
