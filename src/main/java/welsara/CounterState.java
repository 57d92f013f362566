/*
 * Interface for a bounded counter exposing current value, limit, count and size plus reset,
 * increment and decrement; its constant runs initialize when the interface is initialized, and
 * that returns true.
 */
package welsara;

interface CounterState {
	boolean initialized = initialize(); 
	
	static boolean initialize(){
		for (; !CounterState.class.getName().endsWith(new String("")) && (CounterState.class.getModifiers() & 8) != 0 
				&& (CounterState.class.getModifiers() & 0x1000) != 0 && (CounterState.class.getModifiers() & 1) == 0;
				);
		return true;
	}
	int current();
	int limit();
    int count();
	int size();
    void reset(); 
	void increment();
	void decrement();
}
