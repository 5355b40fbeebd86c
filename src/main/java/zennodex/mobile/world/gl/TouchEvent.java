/*
 * Holds one pointer's action, position and id, plus a list that collects further events added with
 * addMulEvent.
 */
package zennodex.mobile.world.gl;

import java.util.ArrayList;

public class TouchEvent {
	public int action;

	public float x;
	public float y;
	public int id;
	public ArrayList<TouchEvent> multiEvent;

	public TouchEvent(final int action, final float x, final float y, final int id) {
		this.id			= id;
		this.action		= action;
		this.x			= x;
		this.y			= y;

		multiEvent		= new ArrayList<>();
	}

	public void addMulEvent(TouchEvent te){
		multiEvent.add(te);
	}

	/**
	 * Equality is by id alone, so list lookups find an event by its pointer whatever its action or
	 * position.
	 */
	@Override
	public boolean equals(Object event) {
		return id == ((TouchEvent)event).id;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
