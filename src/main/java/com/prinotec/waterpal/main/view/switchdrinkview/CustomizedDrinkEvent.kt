/*
 * Declares an empty event class with no fields or members.
 */
package com.prinotec.waterpal.main.view.switchdrinkview

class CustomizedDrinkEvent
