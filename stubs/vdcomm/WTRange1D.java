// Stand-in for the device communication library (vdcomm): a WT data type that the tree only names.
package vdcomm;

public class WTRange1D extends WTBase { }
