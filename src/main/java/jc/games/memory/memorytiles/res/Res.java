package jc.games.memory.memorytiles.res;

// Hilfsklasse um ans Resourcenverzeichnis dranzukommen.
public class Res {

}
