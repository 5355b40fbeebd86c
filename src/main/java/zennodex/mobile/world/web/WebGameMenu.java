/*
 * Callback contract with one method, exitGame(), taking no arguments and returning nothing.
 */
package zennodex.mobile.world.web;

public interface WebGameMenu {
  
	public void exitGame();
	
}
