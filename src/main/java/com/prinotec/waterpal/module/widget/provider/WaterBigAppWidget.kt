package com.prinotec.waterpal.module.widget.provider

/** A home screen widget with today's drink total; redrawn on UPDATE_BIG_WIDGET_DRINK_INFO. */
class WaterBigAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_BIG_WIDGET_DRINK_INFO")
