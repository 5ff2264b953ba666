/*
 * Groups conditions with their actions, plus an optional elseReaction. Because elseReaction is
 * itself a Reaction, these can chain to any length, with the chain ending where elseReaction is
 * null.
 */
package com.selberia.businesslogic.data;

import java.util.ArrayList;

public class Reaction {

	private ArrayList<Condition> conditions;
	private ArrayList<Action> actions;
	private Reaction elseReaction;

	public ArrayList<Action> getActions() {
		return actions;
	}

	public ArrayList<Condition> getConditions() {
		return conditions;
	}

	public Reaction getElseReaction() {
		return elseReaction;
	}

	public void setActions(ArrayList<Action> actions) {
		this.actions = actions;
	}

	public void setConditions(ArrayList<Condition> conditions) {
		this.conditions = conditions;
	}

	public void setElseReaction(Reaction elseReaction) {
		this.elseReaction = elseReaction;
	}
}
