package app.drink.store

/** The newer code's two names for today's drinking figures are one object. */
typealias WaterStats = DrinkRepository.WaterStats
