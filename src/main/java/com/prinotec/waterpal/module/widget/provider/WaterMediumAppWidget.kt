package com.prinotec.waterpal.module.widget.provider

/** A home screen widget with today's drink total; redrawn on UPDATE_MEDIUM_WIDGET_DRINK_INFO. */
class WaterMediumAppWidget : DrinkInfoAppWidget("com.prinotec.waterpal.widget.UPDATE_MEDIUM_WIDGET_DRINK_INFO")
