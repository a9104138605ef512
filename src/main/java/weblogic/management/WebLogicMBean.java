package weblogic.management;

/**
 * A bean of the configuration tree. The server's configuration runtime implements it.
 */
public interface WebLogicMBean {
  String getName();

  WebLogicMBean getParent();
}
