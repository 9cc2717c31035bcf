/*
 * Names a HashMap from string keys to lists of WineListModel, adding no behavior.
 */
package controller;

import ModelClasses.WineListModel;

import java.util.ArrayList;
import java.util.HashMap;

public class WinePagehHash extends HashMap<String, ArrayList<WineListModel>> {

}
