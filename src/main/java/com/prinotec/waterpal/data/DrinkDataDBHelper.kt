package com.prinotec.waterpal.data

/** The drink database "WaterReminder.db" (DrinkRecords, DrinkDailySubRecords): app.drink.store.DrinkDbHelper. */
typealias DrinkDataDBHelper = app.drink.store.DrinkDbHelper
