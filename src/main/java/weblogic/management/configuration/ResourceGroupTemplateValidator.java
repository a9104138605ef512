package weblogic.management.configuration;

import java.util.ArrayList;
import java.util.List;

public class ResourceGroupTemplateValidator {

  /**
   * Requirement: a resource in a resource group is targeted through its group, so it must have no
   * targets of its own.
   * @param groups the resource groups to check, or null
   * @param description the start of the error message, followed by the names of the resources
   * @throws IllegalArgumentException if any resource of the groups has targets of its own
   */
  public static void rejectDirectTargetingOfResources(ResourceGroupMBean[] groups, String description)
      throws IllegalArgumentException
  {
    if (groups == null)
      return;

    final List<String> targetedResources = new ArrayList<String>();
    GeneralResourceProcessor rp = new GeneralResourceProcessor() {
      @Override
      public void start() {}

      @Override
      public void end() {}

      @Override
      public void processResource(ConfigurationMBean mbean) {
        if (mbean instanceof DeploymentMBean) {
          TargetMBean[] targets = ((DeploymentMBean) mbean).getTargets();
          if (targets != null && targets.length > 0)
            targetedResources.add(mbean.getName());
        }
      }
    };
    for (ResourceGroupMBean rg : groups) {
      rg.processResources(rp);
    }

    if (targetedResources.size() > 0) {
      throw new IllegalArgumentException(description + targetedResources);
    }
  }
}
