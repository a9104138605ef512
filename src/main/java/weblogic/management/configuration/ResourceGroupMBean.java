/*
 * Resource group that may refer to one resource group template.
 */
package weblogic.management.configuration;

public interface ResourceGroupMBean extends ResourceGroupTemplateMBean {
  ResourceGroupTemplateMBean getResourceGroupTemplate();
}
