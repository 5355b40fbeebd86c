/*
 * Checked exception carrying a detected clone's name, which toString returns as it is.
 */
package zennodex.mobile.world.exception;

/**
 * 복제된 app임을 알림
 */
public class CloneApp extends Exception
{
    public String cloneName;
    
    public CloneApp(String name)
    {
        this.cloneName = name;
    }
    
    @Override
    public String toString()
    {
        return cloneName;
    }
}
