/*
 * Runnable whose only work is setting GameMasterApp.paused back to false when run.
 */
package cn.com.valrerix.gamemaster;

final class PostInitTask implements Runnable
{
  private PostInitTask()
  {
  }

  PostInitTask(byte ignored)
  {
    this();
  }

  @Override
  public final void run()
  {
    GameMasterApp.paused = false;
  }
}
