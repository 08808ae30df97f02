// Stand-in for the device communication library (vdcomm): the base class of every WT data value.
package vdcomm;

public abstract class WTBase { }
