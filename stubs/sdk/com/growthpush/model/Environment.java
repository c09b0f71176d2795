// Stand-in for GrowthPush's Environment.
package com.growthpush.model;

public enum Environment {
  production
}
