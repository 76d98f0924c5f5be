/*
 * Keeps objects in a growable typed array used as a stack, with unordered removal by index or by
 * identity. The live elements are elements[0] to elements[size-1]; every method here leaves the
 * slots from size upward null.
 */
package app.util;

import java.lang.reflect.Array;

public class ObjectStack<T>
{
	public T[] elements;
	public int size = 0;
	private int capacity = 0;
	private Class<T> elementType;

	public ObjectStack(Class<T> type, int capacity){
		this.capacity = capacity;
		this.elementType = type;
		this.elements = (T[])Array.newInstance(this.elementType, this.capacity);
	}

	public void clear(){
		for(int a=0;a<this.size;a++)
			this.elements[a] = null;
		this.size = 0;
	}

	// Moves the last element into the freed slot, so order is not kept
	public void removeAt(int index){
		if(index>=0 && index<this.size){
			--this.size;
			this.elements[index] = this.elements[this.size];
			this.elements[this.size] = null;
		}
	}

	public void push(T element){
		if(this.size < this.capacity){
			this.elements[this.size] = element;
			++this.size;
		}
		else{
			// When the array is full it grows by 10 slots. A stack built with capacity 0 gets 10
			// slots on its first push and 20 on its eleventh.
			this.capacity += 10;
			T[] temp = (T[])Array.newInstance(this.elementType, this.capacity);
			System.arraycopy(this.elements, 0, temp, 0, this.size);
			this.elements = temp;
			this.elements[this.size] = element;
			++this.size;
		}
	}

	public T pop(){
		if(this.size > 0){
			--this.size;
			T element = this.elements[this.size];
			this.elements[this.size] = null;
			return element;
		}
		// An empty stack returns null, the same value a popped null element would give.
		return null;
	}

	public void remove(T element){
		for(int a = 0;a<this.size;a++){
			// Compares by reference, not equals, and removes only the first match, filling its
			// slot with the last element.
			if(this.elements[a]==element){
				--this.size;
				this.elements[a] = this.elements[this.size];
				this.elements[this.size] = null;
				break;
			}
		}
	}
}
