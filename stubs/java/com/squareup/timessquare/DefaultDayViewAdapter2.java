// Stand-in for the app's times-square fork class DefaultDayViewAdapter2: times-square 1.6.5's DefaultDayViewAdapter as it is.
package com.squareup.timessquare;

public class DefaultDayViewAdapter2 extends DefaultDayViewAdapter {
}
