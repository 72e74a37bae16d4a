package mobi.melsanex.android.bloodglucosetracker.tutorials;

import java.util.HashMap;

/**
 * Tutorial graph of nodes joined by event-labelled edges.
 */
public class Tutorial<L, E> {

	private Tutorial() {
	}

	public static class Iterator<L, E> implements java.util.Iterator<TutorialAction<L>> {

		Node<L, E> currentNode;
		E nextEvent;
		boolean started;

		@Override
		public boolean hasNext() {
			// A null key in children is an unconditional edge, followed when no event has been
			// recorded.
			return nextEvent != null || currentNode.children.containsKey(null);
		}

		@Override
		public TutorialAction<L> next() {
			// The first call returns the starting node's action without moving.
			if (!started) {
				started = true;
			} else if (nextEvent != null) {
				// nextEvent is cleared once followed, so the next event can be recorded.
				currentNode = currentNode.children.get(nextEvent);
				nextEvent = null;
			} else if (currentNode.children.containsKey(null)) {
				currentNode = currentNode.children.get(null);
			} else {
				currentNode = null;
			}
			return currentNode == null ? null : currentNode.action;
		}

		@Override
		public void remove() {
			throw new RuntimeException("Remove not supported.");
		}

		/**
		 * Records that the given event has just occurred.
		 * <p/>
		 * The event is ignored if the current node has no transition for it, or if an event has already been recorded.
		 *
		 * @param event
		 */
		public void encounteredEvent(E event) {
			// Keeps the first recorded event; later ones are dropped until nextEvent is cleared.
			this.nextEvent = nextEvent == null && this.currentNode.children.containsKey(event) ? event : nextEvent;
		}
	}

	public static class Builder<L, E> {

		HashMap<L, Node> labelledNodes = new HashMap<>();

		Tutorial<L, E> tutorial = new Tutorial<L, E>();

		Node<L, E> currentNode = null;

		public class LinkBuilder<L, E> {


		}
	}


	private static class Node<L, E> {
		TutorialAction<L> action;
		HashMap<E, Node> children = new HashMap<>();
	}
}
