/*
 * Pairs an idea's push key with a count of favourites held as a long.
 */
package com.bellerio.ami.models;

public class FavourateIdeaList
{
  private String ideaPushkey;
  private long numberOfFav;

  /**
   * This is the only constructor, so both values must be given when an instance is created.
   */
  public FavourateIdeaList(String ideaPushkey, long numberOfFav)
  {
    this.ideaPushkey = ideaPushkey;
    this.numberOfFav = numberOfFav;
  }

  public String getIdeaPushkey()
  {
    return ideaPushkey;
  }

  public void setIdeaPushkey(String ideaPushkey)
  {
    this.ideaPushkey = ideaPushkey;
  }

  public long getNumberOfFav()
  {
    return numberOfFav;
  }

  public void setNumberOfFav(long numberOfFav)
  {
    this.numberOfFav = numberOfFav;
  }

}
