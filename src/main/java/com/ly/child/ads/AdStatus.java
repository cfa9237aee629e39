/*
 * States of one ad placement, from started through load and show to closed.
 */
package com.ly.child.ads;

public enum AdStatus {
    Inited, Loading, LoadSuccess, LoadFail, Showing, ShowSuccess, ShowFail, Closing, Closed
}
