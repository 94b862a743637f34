package af.talar.feature.halls
